package com.torteza.plc.model;

/**
 * The web server's reply with the domains.
 */
public class AbstractDomain extends StatusReply<DomainNameList> {
}
