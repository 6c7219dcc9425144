// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. One endpoint of that server: it gets the parsed request and returns
// the reply body (usually JSON text). New endpoints are added with BackendServer.register.
package backend;

public interface Endpoint {

	/** Called with the backend lock held, so it may read and change BackendStore freely. */
	String handle(BackendRequest request) throws Exception;
}
