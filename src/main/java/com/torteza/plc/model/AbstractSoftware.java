package com.torteza.plc.model;

/**
 * The web server's reply with the software categories.
 */
public class AbstractSoftware extends StatusReply<SoftwareList> {
}
