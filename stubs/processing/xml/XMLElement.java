// Stand-in for Processing 1.x's processing.xml.XMLElement, which no registry serves:
// only the members that sbpv_goo_yahoo calls, handing on to the served processing.data.XML.
package processing.xml;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.data.XML;

public class XMLElement {
	XML Xml;

	public XMLElement(PApplet parent, String filename) {
		this(parent.loadXML(filename));
	}
	XMLElement(XML xml) {
		Xml = xml;
	}
	// Element children only: text, comment and CDATA nodes (named "#...") are left out.
	public XMLElement[] getChildren() {
		ArrayList<XMLElement> elements = new ArrayList<XMLElement>();
		for (XML child : Xml.getChildren()) {
			if (!child.getName().startsWith("#")) elements.add(new XMLElement(child));
		}
		return elements.toArray(new XMLElement[elements.size()]);
	}
	public String getName() {
		return Xml.getName();
	}
	public String getContent() {
		return Xml.getContent();
	}
	public int getIntAttribute(String name) {
		return Xml.getInt(name);
	}
}
