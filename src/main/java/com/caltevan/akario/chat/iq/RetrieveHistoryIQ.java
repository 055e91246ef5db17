/*
 * Builds a message archive query IQ in the urn:xmpp:mam:0 namespace. The full constructor stores
 * the filter values and assembles a query element. That element holds a jabber:x:data form with
 * FORM_TYPE plus optional start, end, with and company fields, and an RSM set element with
 * optional after, before and max children. The Element constructor only wraps an existing stanza,
 * builds no query and leaves these fields unset.
 */
package com.caltevan.akario.chat.iq;

import com.caltevan.utils.StringUtil;
import com.caltevan.utils.xml.ElementUtils;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;

public class RetrieveHistoryIQ extends IQ {

    /**
     * These fields are read only by initChildElement, during construction.
     */
    private String participantJID;
    private long startTime;
    private long endTime;
    private String queryId;
    private int requestCount;
    private String startMessageId;
    private String endMessageId;
    private String companyId;

    public RetrieveHistoryIQ(Element element) throws XMLException{
        super(element);
    }

    public RetrieveHistoryIQ(String participantJID,long startTime,long endTime,String queryId,int requestCount,String startMessageId,
                             String endMessageId, String companyId) throws XMLException{
        // The query child is built last, after every field has been assigned, because
        // initChildElement reads those fields.
        super(IQ.create());
        this.participantJID = participantJID;
        this.startTime = startTime;
        this.endTime = endTime;
        this.queryId = queryId;
        this.requestCount = requestCount;
        this.startMessageId = startMessageId;
        this.endMessageId = endMessageId;
        this.companyId = companyId;
        initChildElement();
    }

    private void initChildElement() throws XMLException {
        Element queryElement = new DefaultElement("query",null,"urn:xmpp:mam:0");

        // The queryid attribute carries the caller's query id so that result messages can be tied
        // to this request.
        ElementUtils.addAttribute(queryElement,"queryid",queryId);

        Element xElement = ElementUtils.addField(queryElement,"x","jabber:x:data",null);

        Element formTypeElement = ElementUtils.addField(xElement,"field",null);
        ElementUtils.addAttribute(formTypeElement,"var","FORM_TYPE");
        ElementUtils.addField(formTypeElement,"value","urn:xmpp:mam:0");

        // A time of 0 or less omits that bound. A positive time is passed to
        // StringUtil.formatXMPPTime to form the value.
        if(startTime > 0){
            Element startElement = ElementUtils.addField(xElement,"field",null);
            ElementUtils.addAttribute(startElement,"var","start");
            ElementUtils.addField(startElement,"value",StringUtil.formatXMPPTime(startTime));
        }
        if(endTime > 0){
            Element endElement = ElementUtils.addField(xElement,"field",null);
            ElementUtils.addAttribute(endElement,"var","end");
            ElementUtils.addField(endElement,"value",StringUtil.formatXMPPTime(endTime));
        }
        // The with filter is added only when StringUtil.notNull accepts participantJID.
        if(StringUtil.notNull(participantJID)){
            Element withElement = ElementUtils.addField(xElement,"field",null);
            ElementUtils.addAttribute(withElement,"var","with");
            ElementUtils.addField(withElement,"value",participantJID);
        }

        // The variable name withElement is reused here, but this field carries var "company" with
        // companyId as its value.
        if(StringUtil.notNull(companyId)){
            Element withElement = ElementUtils.addField(xElement,"field",null);
            ElementUtils.addAttribute(withElement,"var","company");
            ElementUtils.addField(withElement,"value",companyId);
        }

        // The set element is added in every case, even when none of the paging values below apply.
        Element setElement = ElementUtils.addField(queryElement,"set","http://jabber.org/protocol/rsm",null);
        // "after" is added whenever a start id is present, with or without an end id.
        if(StringUtil.notNull(startMessageId)){
            // Paging ids are written as field elements with a var attribute and a value child, not
            // as direct after or before elements.
            Element startElement = ElementUtils.addField(setElement,"field",null);
            ElementUtils.addAttribute(startElement,"var","after");
            ElementUtils.addField(startElement,"value",startMessageId);
        }
        if(StringUtil.notNull(endMessageId)){
            Element endElement = ElementUtils.addField(setElement,"field",null);
            ElementUtils.addAttribute(endElement,"var","before");
            ElementUtils.addField(endElement,"value",endMessageId);
        }
        // Any positive requestCount adds a max of that count. Zero or a negative value leaves the page
        // size to the server.
        if(requestCount > 0){
            ElementUtils.addField(setElement,"max",String.valueOf(requestCount));
        }


        // The finished query is attached only after all optional children have been added.
        addChild(queryElement);
    }
}
