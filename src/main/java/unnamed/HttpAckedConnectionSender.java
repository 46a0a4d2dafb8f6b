package unnamed;

/**
 * Sender of an acked link. The server's answer to each POST is its acknowledgement, which the
 * plain sender already waits for, so nothing is added here.
 */
public class HttpAckedConnectionSender extends HttpConnectionSender {
}
