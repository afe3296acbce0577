/*
 * Maps beans to XML and back by reflection. marshal streams a bean through a StAX writer:
 * writeBean walks the fields from fields(), and writeValue either writes the text from toText or
 * recurses for a nested bean. The unmarshal methods parse the whole document into a DOM, check or
 * resolve the root class, then call readBean. readBean creates the object with its no-argument
 * constructor, and readField matches each child element to a field. readValue turns element text
 * back into the field's type. xmlName and classFor convert between class names and element names
 * in both directions.
 */
package com.sysavio.tstv.rcsrminterface.model.util;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.exolab.castor.xml.MarshalException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Binds the RCS-RM interface beans to XML and back; the one vocabulary both
 * RCS and the RM speak.
 * <p>
 * A bean is an element named after its class (leading capitals in lower case:
 * <code>RM</code> is <code>rm</code>, <code>RMStatusResponse</code> is
 * <code>rmStatusResponse</code>). Each non-null field of the bean (fields of
 * superclasses first) is a child element named after the field; an element of
 * a List or Set field is a child element named after its class, without a
 * wrapper. Numbers, booleans and strings are text, enums their constant name,
 * Calendars ISO-8601 date-times with offset.
 */
public class XmlBinder {

	/**
	 * The same formatter writes and parses, so written times read back; text without an offset
	 * fails to parse.
	 */
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

	private XmlBinder() {
	}

	/**
	 * Writes the bean as an XML document.
	 */
	public static void marshal(Writer writer, Object bean) throws MarshalException {
		// A null bean has no class to name the root element, so it is rejected before any output.
		if (bean == null) {
			throw new MarshalException("Nothing to marshal");
		}
		try {
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
			// The declaration always says UTF-8, whatever charset the Writer encodes with.
			xml.writeStartDocument("UTF-8", "1.0");
			writeBean(xml, xmlName(bean.getClass()), bean);
			xml.writeEndDocument();
			xml.flush();
		} catch (MarshalException e) {
			throw e;
		} catch (Exception e) {
			throw new MarshalException("Unable to marshal " + bean.getClass().getName(), e);
		}
	}

	/**
	 * Reads an XML document whose root element is the given class.
	 */
	public static <T> T unmarshal(Reader reader, Class<T> type) throws MarshalException {
		Element root = parse(reader);
		// The match is exact, e.g. type RMStatusResponse needs a root element named
		// rmStatusResponse.
		if (!xmlName(type).equals(root.getTagName())) {
			throw new MarshalException("Expected element " + xmlName(type) + " but found " + root.getTagName());
		}
		return type.cast(readBean(root, type));
	}

	/**
	 * Reads an XML document whose root element names a class of the given
	 * package.
	 */
	public static Object unmarshal(Reader reader, String packageName) throws MarshalException {
		Element root = parse(reader);
		// Object.class as the base accepts any class of the package whose name maps back to the
		// tag.
		Class<?> type = classFor(packageName, root.getTagName(), Object.class);
		if (type == null) {
			throw new MarshalException("Unknown message " + root.getTagName());
		}
		return readBean(root, type);
	}

	/**
	 * Element name of a bean class.
	 */
	public static String xmlName(Class<?> type) {
		String name = type.getSimpleName();
		int upper = 0;
		// Counts the leading run of capitals, e.g. 3 for RMStatusResponse (R, M, S).
		while (upper < name.length() && Character.isUpperCase(name.charAt(upper))) {
			upper++;
		}
		// The last capital of a run belongs to the next word unless the name is all capitals:
		// RMStatusResponse gives 2, so rm + StatusResponse; RM stays at 2, giving rm.
		if (upper > 1 && upper < name.length()) {
			upper--;
		}
		return name.substring(0, upper).toLowerCase() + name.substring(upper);
	}

	private static Element parse(Reader reader) throws MarshalException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any document with a DOCTYPE declaration fails to parse.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The default handler ignores recoverable errors; throwing them makes every parse
			// error abort the read.
			builder.setErrorHandler(new DefaultHandler() {
				@Override
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}

				@Override
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			Document document = builder.parse(new InputSource(reader));
			return document.getDocumentElement();
		} catch (Exception e) {
			throw new MarshalException("Unable to parse message", e);
		}
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Recursion puts superclass fields first, which gives the element order on output.
		if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
			fields.addAll(fields(type.getSuperclass()));
		}
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Static, transient and synthetic fields, such as an inner class's reference to its
			// outer instance, are never written or read.
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static void writeBean(XMLStreamWriter xml, String name, Object bean) throws Exception {
		xml.writeStartElement(name);
		for (Field field : fields(bean.getClass())) {
			Object value = field.get(bean);
			// Null fields produce no element; on reading, a missing element leaves the
			// constructor's value.
			if (value == null) {
				continue;
			}
			// Items become sibling elements named after each item's own runtime class, not after
			// the field; null items are dropped.
			if (value instanceof Collection) {
				for (Object item : (Collection<?>) value) {
					if (item != null) {
						writeValue(xml, xmlName(item.getClass()), item);
					}
				}
			} else {
				writeValue(xml, field.getName(), value);
			}
		}
		xml.writeEndElement();
	}

	private static void writeValue(XMLStreamWriter xml, String name, Object value) throws Exception {
		String text = toText(value);
		if (text == null) {
			// toText returns null for anything that is not a simple value, so the value is written
			// as a nested bean from its own fields.
			writeBean(xml, name, value);
		} else {
			xml.writeStartElement(name);
			xml.writeCharacters(text);
			xml.writeEndElement();
		}
	}

	/** Text of a simple value, null for a bean. */
	private static String toText(Object value) {
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Calendar) {
			Calendar calendar = (Calendar) value;
			GregorianCalendar gc;
			// toZonedDateTime exists only on GregorianCalendar, so other calendars are copied with
			// the same zone and instant first, e.g. giving 2011-05-03T14:00:00+02:00.
			if (calendar instanceof GregorianCalendar) {
				gc = (GregorianCalendar) calendar;
			} else {
				gc = new GregorianCalendar(calendar.getTimeZone());
				gc.setTimeInMillis(calendar.getTimeInMillis());
			}
			return DATE_TIME_FORMATTER.format(gc.toZonedDateTime());
		}
		return null;
	}

	private static Object readBean(Element element, Class<?> type) throws MarshalException {
		try {
			// The bean class needs a no-argument constructor that can be invoked here.
			Object bean = type.getDeclaredConstructor().newInstance();
			List<Field> fields = fields(type);
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				// Text, whitespace and comment nodes between child elements are skipped.
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element child = (Element) node;
				readField(bean, fields, child);
			}
			return bean;
		} catch (MarshalException e) {
			throw e;
		} catch (Exception e) {
			throw new MarshalException("Unable to read element " + element.getTagName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void readField(Object bean, List<Field> fields, Element child) throws Exception {
		String name = child.getTagName();
		for (Field field : fields) {
			// A plain field is matched by name first; collection fields are never matched by field
			// name.
			if (field.getName().equals(name) && !Collection.class.isAssignableFrom(field.getType())) {
				field.set(bean, readValue(child, field.getType()));
				return;
			}
		}
		for (Field field : fields) {
			if (Collection.class.isAssignableFrom(field.getType())
					&& field.getGenericType() instanceof ParameterizedType) {
				// The item class is taken from the first type argument, e.g. Channel for
				// List<Channel>.
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				// Besides the declared item class, any class of its package that maps to this tag
				// and is assignable to it is accepted, so a list can hold subclasses.
				Class<?> type = xmlName(itemType).equals(name) ? itemType
						: classFor(itemType.getPackage().getName(), name, itemType);
				if (type != null) {
					Collection<Object> collection = (Collection<Object>) field.get(bean);
					if (collection == null) {
						// The collection is created on first use: a HashSet for Set fields,
						// otherwise an ArrayList, which keeps document order.
						collection = Set.class.isAssignableFrom(field.getType()) ? new HashSet<Object>()
								: new ArrayList<Object>();
						field.set(bean, collection);
					}
					collection.add(readValue(child, type));
					return;
				}
			}
		}
		// an element this side does not know is skipped
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object readValue(Element element, Class<?> type) throws Exception {
		// Strings keep their whitespace; all other types are trimmed first.
		if (type == String.class) {
			return element.getTextContent();
		}
		String text = element.getTextContent().trim();
		if (type == int.class || type == Integer.class) {
			// Bad number text throws, and readBean wraps that in a MarshalException naming the
			// parent element.
			return Integer.valueOf(text);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			// Any text other than true, in any case, gives false.
			return Boolean.valueOf(text);
		}
		if (type == byte.class || type == Byte.class) {
			return Byte.valueOf(text);
		}
		if (type == short.class || type == Short.class) {
			return Short.valueOf(text);
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(text);
		}
		if (type.isEnum()) {
			// The text must be the exact constant name.
			return Enum.valueOf((Class<Enum>) type, text);
		}
		if (Calendar.class.isAssignableFrom(type)) {
			OffsetDateTime time = OffsetDateTime.parse(text, DATE_TIME_FORMATTER);
			// Read back as a GregorianCalendar whose zone is the fixed offset from the text.
			return GregorianCalendar.from(time.toZonedDateTime());
		}
		return readBean(element, type);
	}

	/** Class of the package whose element name is the given one, if it is of the given type. */
	private static Class<?> classFor(String packageName, String elementName, Class<?> baseType) {
		if (elementName.length() == 0) {
			return null;
		}
		// Builds candidate class names, e.g. for rmLicenses: RmLicenses, then RMLicenses after
		// capitalising m; the loop stops at L, the first character that is not lower case.
		String simpleName = Character.toUpperCase(elementName.charAt(0)) + elementName.substring(1);
		List<String> candidates = new ArrayList<String>();
		candidates.add(simpleName);
		// leading capitals written in lower case, e.g. rmLicenses for RMLicenses
		for (int i = 1; i < elementName.length() && Character.isLowerCase(elementName.charAt(i)); i++) {
			candidates.add(elementName.substring(0, i + 1).toUpperCase() + elementName.substring(i + 1));
		}
		for (String candidate : candidates) {
			try {
				Class<?> type = Class.forName(packageName + "." + candidate);
				// Requiring xmlName to map back to the tag rejects candidates that only match
				// loosely; the first candidate that passes wins.
				if (baseType.isAssignableFrom(type) && xmlName(type).equals(elementName)) {
					return type;
				}
			} catch (ClassNotFoundException e) {
				// next candidate
			}
		}
		// Null makes readField skip the element and the package form of unmarshal report an
		// unknown message.
		return null;
	}
}
