/*
 * Stand-in for the phone's SMS service: MicroEmulator's Connector loads this class for "sms://"
 * addresses. Sending delivers on this machine: each message is written to standard output as one
 * line, "SMS <number>: <text>".
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String number;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        String number = name.substring(name.indexOf("://") + 3);
        if (!number.matches("\\+?[0-9]+")) {
            throw new IllegalArgumentException("not a phone number: " + name);
        }
        Connection c = new Connection();
        c.number = number;
        return c;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) {
        System.out.println("SMS " + number + ": " + ((Text) msg).text);
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
