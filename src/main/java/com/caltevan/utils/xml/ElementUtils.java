/*
 * Helpers over the jaxmpp Element tree. They read the text of the first child with a given name,
 * read attributes, turn a "jid" attribute into a JID, and append child elements or attributes.
 * Readers and writers return null without touching anything when the element is null or a required
 * name or value is reported empty by StringUtil.isNull. The name, avatar and affiliation getters
 * only fix the child name passed to getFieldValue.
 */
package com.caltevan.utils.xml;

import com.caltevan.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class ElementUtils {

    public static String getNameField(Element element)
            throws XMLException {
        return getFieldValue(element, "name");
    }

    public static String getAvatarField(Element element)
            throws XMLException {
        return getFieldValue(element, "avatar");
    }

    public static String getAffiliationField(Element element)
            throws XMLException {
        return getFieldValue(element, "affiliation");
    }

    public static String getFieldValue(Element element, String fieldName)
            throws XMLException {
        String out = null;
        if (element != null && !StringUtil
                .isNull(fieldName)) {
            List<Element> tmpElements = element
                    .getChildren(fieldName);
            Iterator<Element> iterator = tmpElements.iterator();
            // Only the first matching child is read; later children with the same name are
            // ignored, and no match leaves null.
            if (iterator.hasNext()) {
                Element nameElem = iterator.next();
                out = nameElem.getValue();
            }
        }
        return out;
    }

    public static JID getJidAttribute(Element element)
            throws XMLException {
        String jidString = getAttributeValue(element,
                "jid");
        // A missing or empty attribute returns null instead of building a JID.
        if (StringUtil.notNull(jidString))
            return JID.jidInstance(jidString);
        return null;
    }

    public static Element addField(Element element,
                                   String fieldName, String fieldValue)
            throws XMLException {
        // Delegates with a null namespace, so the child is created without one.
        return addField(element, fieldName, null,
                fieldValue);
    }

    public static Element addField(Element element,
                                   String fieldName, String nasmespace,
                                   String fieldValue) throws XMLException {
        Element fieldElement = null;
        if (element != null && !StringUtil
                .isNull(fieldName)) {
            // The new child carries fieldValue as its text; the child, not the parent, is returned
            // so callers can decorate it further.
            fieldElement = new DefaultElement(
                    fieldName, fieldValue, nasmespace);
            element.addChild(fieldElement);
        }

        return fieldElement;
    }

    public static Element addAttribute(
            Element element, String attqName,
            String attqValue) throws XMLException {
        if (element == null)
            return null;
        if (StringUtil.isNull(attqName))
            return null;
        // Empty values are rejected, so this overload never sets an attribute to ""; the element
        // is returned to allow chaining.
        if (StringUtil.isNull(attqValue))
            return null;
        element.setAttribute(attqName, attqValue);
        return element;
    }

    public static Element addAttribute(
            Element element, String attqName,
            Object attqValue) throws XMLException {
        if (element == null)
            return null;
        if (StringUtil.isNull(attqName))
            return null;
        if (attqValue == null)
            return null;
        // Any non-null object is stored by its toString, e.g. Integer 5 becomes "5". A String
        // whose static type is Object lands here and skips the empty check of the String overload.
        element.setAttribute(attqName,
                attqValue.toString());
        return element;
    }

    public static String getAttributeValue(
            Element element, String attName)
            throws XMLException {
        String out = null;
        if (element != null && !StringUtil
                .isNull(attName))
            out = element.getAttribute(attName);
        return out;
    }

}
