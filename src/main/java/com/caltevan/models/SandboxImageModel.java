package com.caltevan.models;

/**
 * Image from the server's image list; the same fields as any attachment.
 */
public class SandboxImageModel extends AttachmentModel {
}
