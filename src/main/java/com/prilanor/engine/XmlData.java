package com.prilanor.engine;

import org.w3c.dom.Document;

/**
 * Holds a parsed DOM document in a package-visible field.
 */
public final class XmlData {
    Document document;  // parsed DOM document
}
