package com.torteza.plc.model;

/**
 * The web server's reply with the hardware categories.
 */
public class AbstractHardware extends StatusReply<HardwareList> {
}
