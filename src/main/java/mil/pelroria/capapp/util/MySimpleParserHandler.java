/*
 * Collects, from a SAX stream, one string map per element whose qName equals itemName. Inside such
 * an element, each descendant's text is stored under the path of element names from just below the
 * item down to it, joined by "_" and tracked in the nodes stack. The map is added to itemsList
 * when the item closes. startDocument does not clear the list, so a reused handler appends to
 * earlier results.
 */
package mil.pelroria.capapp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySimpleParserHandler extends DefaultHandler{
	
	String itemName;
	String currentElementName;
	
	Stack<String> nodes = null;
	StringBuffer buff = null;
	boolean buffering = false;
	
	boolean inItem = false;
	
	private ArrayList<HashMap<String, String>> itemsList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> item = null;
	
	public MySimpleParserHandler() {
		super();
	}
	
	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}
	
	public String getItemName()
	{
		return this.itemName;
	}
	
	public ArrayList<HashMap<String, String>> getItemsList()
	{
		return this.itemsList;
	}
	
	// Initialize the node stack
    @Override
    public void startDocument() throws SAXException
    {
        nodes = new Stack<String>();
    }

	// Start of an element in the SAX stream
	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
	{
		
		currentElementName = qName;
						
		// Item start and end are both matched on qName, which namespace-unaware parsers fill too.
		if(qName.equals(itemName))
	    {
	    	item = new HashMap<String, String>();
	    	inItem = true;
	    }else if(inItem)
	    {
	    	// Each new element replaces the buffer, so an element with child elements loses its
	    	// own text: for <author>x<name>Ann</name></author> inside an item, only
	    	// author_name=Ann is stored.
	    	buff = new StringBuffer("");
	    	buffering = true;
	    	nodes.push(qName);
	    	
	    	if (qName.equals("media:thumbnail")) {
				// The thumbnail's url attribute becomes the value, with any element text appended
				// after it.
				buff.append(atts.getValue(atts.getIndex("url")));					
			}else if(qName.equals("link")){
				
				String relValue = atts.getValue(atts.getIndex("rel"));
				
				// Only alternate links get their href; other link elements keep just their text.
				if ("alternate".equals(relValue)) {
					buff.append(atts.getValue(atts.getIndex("href")));
				}
				
			}
	    }
		
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		if(buffering)
		{
			buff.append(ch,start, length);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		
		if(inItem)
	    {			
			if(qName.equals(itemName)) 
		    {
		    	// If it is the closing item tag then add the item to the list
		        itemsList.add(item);	        
		        inItem = false;
		    }else{
		    	
		    	String n = "";
		    	
		    	StringBuilder nodeName = new StringBuilder();
				// Stack iterates bottom to top, so the outermost element name comes first in the
				// key.
				for(String node: nodes){
					nodeName.append(node).append("_");
				}
				// Drops the trailing "_"; nodes is non-empty here because every non-item element
				// opened inside an item was pushed.
				n = nodeName.substring(0, nodeName.length()-1);
				
				if(buff != null)
		    	{
		    		String b = buff.toString().trim();
		    		// Whitespace-only text is not stored, so empty elements add no key.
		    		if(b.length() > 0)
		    			item.put(n,b);
		    	}
		    	
		    	buffering = false;
		    	buff = null;
		    	
		    	nodes.pop();
		    	
		    }
	    }
				
	}

}
