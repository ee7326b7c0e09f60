/*
 * Empty type that CertVerifyListener.onCertError receives to report a certificate failure.
 */
package app.conf.listener;

public class CertFailure {
    }
