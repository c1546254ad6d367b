/*
 * Part of the server replacement (see AppServer): the shop's customer-service IM socket.
 */
package server;

class ImPeer {
    ImPeer(Store store) {
    }

    int port() {
        return 0;
    }
}
