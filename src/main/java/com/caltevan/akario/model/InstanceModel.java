/*
 * Keeps the settings of the server instance the app talks to in static fields, so every caller in
 * the process reads the same values. defineInstanceModel fills most of them in one call; until it
 * runs, the strings are empty, and a later call overwrites the earlier values. JIDObject builds
 * its avatar URLs from the image domain kept here.
 */
package com.caltevan.akario.model;

public class InstanceModel {
	
	private static String instanceDomain = "";
	private static int  instancePort = 0;
	private static String fileServerUrl = "";
	private static String restApiURL = "";
	private static boolean isBosh = false;
	private static boolean isBoshSecure = false;
	private static String boshFilePath = "";
	/**
	 * defineInstanceModel touches neither the BOSH port nor boshFilePath, so both keep these
	 * defaults unless their own setters are called.
	 */
	private static int boshPort = 7070;
	private static String imageDomain = "";
	private static String crm = "";
	private static String mobileWeb = "";
	private static boolean isHashedLogin = false;
	private static String mUlr = "";
	private static String serviceXmppJid = "";
	private static String preName = "";
	
	
	/**
	 * Method to define the Instance in which the app is running.
	 * @param domain
	 * @param port
	 * @param fileServerUrl
	 * @param restApiUrl
	 */
	public static void defineInstanceModel(final String domain, final int port, final String fileServerUrl,
										   final String restApiUrl, final boolean isHashedLogin, final String imageDomain,
										   final String mobileWeb, final String crm,final boolean isBosh, final boolean isBoshSecure,
										   final String mUrl, final String preName) {
		// Copies each argument into its static field. The service XMPP JID is not a parameter and
		// is always reset to the fixed value "service".
		setPreName(preName);
		setBoshSecure(isBoshSecure);
		setBosh(isBosh);
		setInstanceDomain(domain);
		setInstancePort(port);
		setFileServerUrl(fileServerUrl);
		// The REST API URL has no setter and is written only here, so getRESTApiUrl returns an
		// empty string until defineInstanceModel has run.
		restApiURL = restApiUrl;
		setHashedLogin(isHashedLogin);
		setInstanceDomain(domain);
		setImageDomain(imageDomain);
		InstanceModel.crm = crm;
		InstanceModel.mobileWeb = mobileWeb;
		
		setmUlr(mUrl);
		
		setServiceXmppJid("service");
		
	
	}
	
	public static String getPreName() {
		return preName;
	}

	public static void setPreName(String preName) {
		InstanceModel.preName = preName;
	}

	public static String getServiceXmppJid() {
		return serviceXmppJid;
	}

	public static void setServiceXmppJid(String serviceXmppJid) {
		InstanceModel.serviceXmppJid = serviceXmppJid;
	}

	public static String getmUlr() {
		return mUlr;
	}

	public static void setmUlr(final String mUlr) {
		InstanceModel.mUlr = mUlr;
	}

	public static void setImageDomain(String imageDomain) {
		InstanceModel.imageDomain = imageDomain;
	}

	/**
	 * JIDObject.getAvatarPath parses this value as the base URI for every avatar URL.
	 */
	public static String getImageDomain() {
		return imageDomain;
	}

	public static String getInstanceDomain() {
		return instanceDomain;
	}

	public static void setInstanceDomain(String domain) {
		InstanceModel.instanceDomain = domain;
	}

	public static int getInstancePort() {
		return instancePort;
	}

	public static void setInstancePort(int port) {
		InstanceModel.instancePort = port;
	}

	public static String getFileServerUrl() {
		return fileServerUrl;
	}

	public static void setFileServerUrl(String fileServerUrl) {
		InstanceModel.fileServerUrl = fileServerUrl;
	}
	
	public static String getRESTApiUrl () {
		return restApiURL;
	}
	
	public static boolean isBosh() {
		return isBosh;
	}
	
	public static void setBosh(boolean isBosh) {
		InstanceModel.isBosh = isBosh;
	}

	public static boolean isBoshSecure() {
		return isBoshSecure;
	}

	public static void setBoshSecure(boolean isBoshSecure) {
		InstanceModel.isBoshSecure = isBoshSecure;
	}


	public static String getBoshFilePath() {
		return boshFilePath;
	}


	public static void setBoshFilePath(String boshFilePath) {
		InstanceModel.boshFilePath = boshFilePath;
	}

	public static int getBoshPort() {
		return boshPort;
	}

	public static void setBoshPort(int boshPort) {
		InstanceModel.boshPort = boshPort;
	}

	public static boolean isHashedLogin() {
		return isHashedLogin;
	}

	public static void setHashedLogin(boolean isHashedLogin) {
		InstanceModel.isHashedLogin = isHashedLogin;
	}

	public static String getMobileWeb() {
		return mobileWeb;
	}

	public static void setMobileWeb(String mobileWeb) {
		InstanceModel.mobileWeb = mobileWeb;
	}

	public static String getCrm() {
		return crm;
	}

	public static void setCrm(String crm) {
		InstanceModel.crm = crm;
	}

	
}
