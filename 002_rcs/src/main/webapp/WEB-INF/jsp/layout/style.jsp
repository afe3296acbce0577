<style>
	body { font-family: Arial, Helvetica, sans-serif; font-size: 13px; margin: 0; }
	#header { background: #2d4a6e; color: #fff; padding: 6px 10px; }
	#header a { color: #fff; }
	#header .user { float: right; }
	#menu { background: #e4e9f0; padding: 4px 10px; }
	#menu a { margin-right: 12px; }
	#content { padding: 10px; }
	h1 { font-size: 18px; }
	h2 { font-size: 15px; }
	.errors { color: #b00000; margin: 6px 0; }
	.messages { color: #006000; margin: 6px 0; }
	table.list { border-collapse: collapse; margin-bottom: 12px; }
	table.list th, table.list td { border: 1px solid #b8c2cf; padding: 3px 6px; text-align: left; }
	table.list th { background: #e4e9f0; }
</style>
