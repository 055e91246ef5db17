/*
 * Builds the presence child for vcard-temp:x:update: an x element in that namespace with a photo
 * child whose text is the SHA-1 hash of the given avatar bytes.
 */
package com.caltevan.akario.customextensions;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.CryptoUtils;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementWrapper;

public class VCardUpdateExtension  extends ElementWrapper {

    public static final String NAME = "x";

    public static final String NAMESPACE = "vcard-temp:x:update";

    public static String getNamespace() {
        return NAMESPACE;
    }

    public static String getElementName() {
        return NAME;
    }

    /**
     * Avatar hash
     */
    private String avatarHash = "sha1-hash-of-image";

    public VCardUpdateExtension(byte[] avatarArray) {
        // The x element starts with a null value; the photo child added below is its only content.
        super(new DefaultElement(getElementName(), null, getNamespace()));
        try {
            // If hashing or building the child throws, the error is only logged, no photo child is
            // added, and avatarHash keeps its initial placeholder value.
            avatarHash = CryptoUtils.hash(avatarArray, "SHA-1");

            Element photoElement = new DefaultElement("photo", avatarHash, null);
            this.addChild(photoElement);

        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
    }
}
