/*
 * Sets up a DOM DocumentBuilder with external general entities, external parameter entities and
 * entity-reference expansion turned off, beside an element stack and a document field that starts
 * null.
 */
package com.obdarel.sdk.pri_mini;

import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public final class XmlParser {
    public final DocumentBuilder builder;
    public final Stack elementStack = new Stack();
    public Document document;

    public XmlParser() throws ParserConfigurationException {
        DocumentBuilderFactory docFactory =
                DocumentBuilderFactory.newInstance();
        try {
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every platform parser knows these features
        }
        // Set regardless of whether the feature calls above were accepted.
        docFactory.setExpandEntityReferences(false);
        // A ParserConfigurationException here is not caught and leaves the constructor.
        builder = docFactory.newDocumentBuilder();
    }

}
