/*
 * Stand-in for the SIP engine's address type (the engine's own library is not available here):
 * a sip:user@domain address with its transport.
 */
package org.linphone.core;

public class LinphoneAddress {

    public enum TransportType {
        LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls
    }

    private final String userName;
    private final String domain;
    private final TransportType transport;

    public LinphoneAddress(String userName, String domain, TransportType transport) {
        this.userName = userName;
        this.domain = domain;
        this.transport = transport;
    }

    /**
     * Reads "sip:user@domain".
     */
    public static LinphoneAddress parse(String uri, TransportType transport) {
        String address = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int at = address.lastIndexOf('@');
        return new LinphoneAddress(address.substring(0, at), address.substring(at + 1), transport);
    }

    public String getDomain() {
        return domain;
    }

    public TransportType getTransport() {
        return transport;
    }

    public String asStringUriOnly() {
        return "sip:" + userName + "@" + domain;
    }
}
