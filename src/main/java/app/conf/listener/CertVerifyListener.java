/*
 * Callback contract, built on IListener, for certificate failures and wrapped certificate
 * verification events.
 */
package app.conf.listener;

import us.zoom.androidlib.util.IListener;

public interface CertVerifyListener extends IListener {
    void onCertError(CertFailure failure);
    void onCertEvent(VerifyCertWrapper event);

}
