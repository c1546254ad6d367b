/*
 * Part of the server replacement (see AppServer): the older services (.ashx and /api/ paths that
 * the URL config names).
 */
package server;

class LegacyApi {
    static void register(AppServer s) {
    }
}
