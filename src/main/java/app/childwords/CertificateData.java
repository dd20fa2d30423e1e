package app.childwords;

import java.io.Serializable;

/**
 * The saved certificate.
 */
public class CertificateData implements Serializable {
}
