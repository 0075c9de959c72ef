package com.torteza.plc.model;

/**
 * The web server's reply with the project titles.
 */
public class AbstractTitle extends StatusReply<TitleNameList> {
}
