/*
 * Built from a VerifyCertEvent and passed to CertVerifyListener.onCertEvent.
 */
package app.conf.listener;

import com.belrozo.videobox.ptapp.VerifyCertEvent;

public class VerifyCertWrapper {

        public VerifyCertWrapper(VerifyCertEvent certEvent) {
        }
    }
