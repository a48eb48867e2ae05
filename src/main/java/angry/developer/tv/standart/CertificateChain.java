/*
 * Installs a process-wide HTTPS setup for HttpsURLConnection: server chains are first checked by
 * the platform trust store and, if that fails, re-checked against one certificate bundled as a raw
 * resource. The static helpers order a server chain from leaf to root by matching issuer and
 * subject names, which the fallback needs to build a PKIX path. Hostnames pass if the platform
 * verifier accepts them or they equal one of two fixed hosts. configureSsl must run after
 * MainActivity.context is set and affects connections opened after it returns.
 */
package angry.developer.tv.standart;

import android.annotation.SuppressLint;

import angry.developer.tv.MainActivity;
import angry.developer.tv.network.ApiConfig;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import online.tv.app.R;

public class CertificateChain {

    /**
     * Captured when the class loads, before configureSsl replaces the default, so the new verifier
     * delegates to the platform one rather than to itself.
     */
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Returns the first certificate whose issuer has no match in the list, or whose first name
     * match is itself as with a self-signed root; null if every certificate has a different
     * parent.
     */
    public static X509Certificate findRoot(List<X509Certificate> input) {
        for (X509Certificate cert : input) {
            X509Certificate parent = findParent(cert, input);
            if (parent == null || parent.equals(cert)) {
                return cert;
            }
        }

        return null;
    }

    /**
     * Returns the first other certificate issued by the given one's subject, or null; only names
     * are compared, not signatures.
     */
    public static X509Certificate findChild(X509Certificate certificate, List<X509Certificate> input) {
        for (X509Certificate cert : input) {
            Principal certificateFrom = certificate.getSubjectDN();
            Principal certificateTo = cert.getIssuerDN();
            if (certificateTo.equals(certificateFrom)){
                if(!cert.equals(certificate))
                    return cert;
            }
        }

        return null;
    }

    /**
     * Matches by distinguished name only and returns the first hit, which for a self-signed
     * certificate may be the certificate itself.
     */
    public static X509Certificate findParent(X509Certificate cert, List<X509Certificate> input) {
        for (X509Certificate c : input) {
            if (c.getSubjectDN().equals(cert.getIssuerDN())) {
                return c;
            }
        }

        return null;
    }

    // Orders the chain from leaf to root; the root is placed last.
    public static X509Certificate[] buildChain(X509Certificate[] input) {
        // Filled from the end: for input [root, leaf, intermediate] the root goes to index 2, its
        // child the intermediate to 1 and the leaf to 0.
        X509Certificate[] output = new X509Certificate[input.length];
        int sorted = input.length - 1;
        List<X509Certificate> list = Arrays.asList(input);

        X509Certificate root = findRoot(list);
        output[sorted] = root;

        // Stops when no child is found or index 0 is filled; certificates not on the single path
        // down from the root leave null slots at the front, which the caller drops.
        while ((root =findChild(root, list)) != null && sorted > 0) {
            output[--sorted] = root;
        }

        return output;
    }

    public static void configureSsl(){
        try {
            // The platform's default trust manager is kept as the first check.
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            final X509TrustManager def = (X509TrustManager) tmf.getTrustManagers()[0];


            CertificateFactory cf;
            cf = CertificateFactory.getInstance("X509");
            // Reading the bundled certificate needs MainActivity.context to be set already.
            InputStream caInput = MainActivity.context.getResources().openRawResource(R.raw.certificate);
            Certificate ca;
            ca = cf.generateCertificate(caInput);


            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            // The in-memory store holds only the bundled certificate, so it is the sole trust
            // anchor in the fallback PKIX check below.
            keyStore.setCertificateEntry("ca", ca);
            kmf.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());
            KeyManager[] keyManagers = kmf.getKeyManagers();


            TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @SuppressLint("TrustAllX509TrustManager")
                        public void checkClientTrusted(
                                X509Certificate[] chain,
                                String authType) {
                        }

                        @SuppressLint("TrustAllX509TrustManager")
                        public void checkServerTrusted(
                                X509Certificate[] chain,
                                String authType) throws CertificateException {
                            try {
                                // Platform trust is tried first; the bundled certificate is
                                // consulted only when this throws.
                                def.checkServerTrusted(chain, authType);
                            }catch (CertificateException exc){


                                try {
                                    // Any failure in the fallback, including an unrelated or badly
                                    // ordered chain, rethrows the platform's original exception
                                    // rather than the fallback's own.
                                    X509Certificate[] valid = buildChain(chain);
                                    ArrayList<X509Certificate> x509Certificates = new ArrayList<>();
                                    for (X509Certificate v : valid){
                                        if(v != null){
                                            x509Certificates.add(v);
                                        }
                                    }

                                    // Validate the chain against the bundled certificate
                                    CertPathValidator certPathValidator = CertPathValidator
                                            .getInstance("PKIX");
                                    CertPath path = CertificateFactory.getInstance("X509").generateCertPath(x509Certificates);
                                    PKIXParameters params = new PKIXParameters(keyStore);
                                    // Revocation is not checked, so no CRL or OCSP lookup happens
                                    // during the handshake.
                                    params.setRevocationEnabled(false);

                                    certPathValidator.validate(path, params);
                                }catch (Exception e) {
                                    throw exc;
                                }

                            }
                        }

                        public X509Certificate[] getAcceptedIssuers() {

                            return new X509Certificate[0];

                        }
                    }
            };


            SSLContext sslcontext = SSLContext.getInstance("SSL");

            sslcontext.init(keyManagers, trustManagers, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
            // A host passes if the platform verifier accepts it or it equals, ignoring case, one
            // fixed literal host or ApiConfig.baseUrl compared as a whole string.
            HostnameVerifier verifier = (hostname, session) -> platformVerifier.verify(hostname, session)
                    || hostname.equalsIgnoreCase("203.0.113.10")
                    || hostname.equalsIgnoreCase(ApiConfig.baseUrl);

            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        }catch (Exception ex){
            // If any setup step throws, the exception is only printed and neither default is
            // replaced, since both setters run last.
            ex.printStackTrace();
        }
    }

}
