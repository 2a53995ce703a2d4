/*
 * Static helpers that read a named attribute from a DOM element, node or attribute map and convert
 * it to int, float, boolean or string. Each helper catches any exception and falls back to a
 * default: 0, 0.0, false or an empty string. The one exception is the Node string overload, which
 * returns null when it fails.
 */
package com.prilanor.engine;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XmlUtils
{
    public static int getIntAttribute(Element element, String name)
    {
        try
        {
            String value = element.getAttribute(name);

            // Element.getAttribute returns an empty string for a missing attribute, so a missing
            // or empty attribute gives 0, and text such as 12x fails to parse and also gives 0.
            if (value.length() > 0)
            {
                return Integer.parseInt(value);
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

    public static int getIntAttribute(Node node, String name)
    {
        try
        {
            // A null node throws here and yields 0; a node whose getAttributes is null reaches the
            // map overload, which also yields 0.
            return getIntAttribute(node.getAttributes(), name);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static String getStringAttribute(NamedNodeMap attributes, String name)
    {
        try
        {
            Node item = attributes.getNamedItem(name);

            if (item != null)
            {
                return item.getNodeValue();
            }
        }
        catch (Exception e)
        {
        }

        return "";
    }

    public static int getIntAttribute(NamedNodeMap attributes, String name)
    {
        try
        {
            Node item = attributes.getNamedItem(name);

            if (item != null)
            {
                String value = item.getNodeValue();

                if (value.length() > 0)
                {
                    // Integer.parseInt does not trim, so a value with a leading space fails to
                    // parse and returns 0.
                    return Integer.parseInt(value);
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0;
    }

    public static String getStringAttribute(Node node, String name)
    {
        try
        {
            // Returns null only when node itself is null; a node without attributes gets an empty
            // string from the map overload.
            return getStringAttribute(node.getAttributes(), name);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static boolean getBooleanAttribute(Element element, String name)
    {
        try
        {
            String value = element.getAttribute(name);

            if (value.length() > 0)
            {
                // Boolean.parseBoolean accepts true in any letter case, maps every other value to
                // false and never throws.
                return Boolean.parseBoolean(value);
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    public static float getFloatAttribute(NamedNodeMap attributes, String name)
    {
        try
        {
            Node item = attributes.getNamedItem(name);

            if (item != null)
            {
                String value = item.getNodeValue();

                if (value.length() > 0)
                {
                    // Float.parseFloat trims surrounding whitespace and accepts exponent forms
                    // such as 1e3; text it cannot read gives 0.0.
                    return Float.parseFloat(value);
                }
            }
        }
        catch (Exception e)
        {
        }

        return 0.0F;
    }

    public static boolean getBooleanAttribute(NamedNodeMap attributes, String name)
    {
        try
        {
            Node item = attributes.getNamedItem(name);

            if (item != null)
            {
                String value = item.getNodeValue();

                if (value.length() > 0)
                {
                    return Boolean.parseBoolean(value);
                }
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }
}
