/*
 * Checks that a JAR passed to a file listener callback is fully signed by a signer whose own
 * certificate is in the JVM's default trust store. The constructor loads that store's trust
 * anchors and builds PKIX parameters from them, with revocation checks turned off. fileAvailable
 * opens the jar and runs verify. verify reads every file entry to the end, then requires a
 * manifest, some signed entry, and for each entry outside META-INF a digest attribute and a signer
 * that passes both the trust-store check and PKIX path validation. The first failure throws
 * SecurityException out of fileAvailable; on success the same file is returned.
 */
package verifier;

import downloader.FileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertPathValidator;
import java.security.cert.Certificate;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarVerifier implements FileListener {
        /**
         * Filled once by the constructor and used both for direct membership checks and to build
         * trustParams.
         */
        private final ArrayList<X509Certificate> trustedCerts;
        private final PKIXParameters trustParams;

        /**
         * getTrustParams reads trustedCerts, so it must run after that field is assigned.
         */
        public JarVerifier() throws Exception {
            this.trustedCerts = getTrustedCerts();
            this.trustParams = getTrustParams();
        }

        private void verify(JarFile jarFile) throws SecurityException, IOException {
            Manifest man = jarFile.getManifest();

            if (man == null) {
                throw new SecurityException("No manifest file!");
            }

            // Two passes over the entries are needed: code signers and certificates are only
            // filled in after an entry has been read to its end.
            Enumeration<JarEntry> entries = jarFile.entries();
            ArrayList<JarEntry> entriesToCheck = new ArrayList<>();

            while (entries.hasMoreElements()) {
                JarEntry je = entries.nextElement();

                if (je.isDirectory()) {
                    continue;
                }
                entriesToCheck.add(je);

                // Reading the entry to the end makes JarFile check its digest and signature
                InputStream is = jarFile.getInputStream(je);
                // The bytes are thrown away; only the check that the full read triggers matters.
                byte[] buffer = new byte[8192];
                while (is.read(buffer, 0, buffer.length) != -1) {
                }
                is.close();
            }

            // This only proves that some entry is signed; each entry is checked in the loop below.
            Certificate[] certs = getJARCertificates(jarFile);

            if (certs == null || certs.length == 0) {
                throw new SecurityException(jarFile.getName() + " is unsigned!");
            }

            for (JarEntry je : entriesToCheck) {
                // The manifest and signature files sit under META-INF and carry no signature of
                // their own, so they are skipped.
                if (je.isDirectory() || je.getName().startsWith("META-INF")) {
                    continue;
                }
                Attributes attr = je.getAttributes();

                // Any attribute name containing "-Digest", such as "SHA-256-Digest", counts as
                // proof that the manifest lists a digest for this entry.
                Set<Object> keys = attr.keySet();
                boolean digestExist = false;
                for (Object key : keys) {
                    if (!(key instanceof Attributes.Name)) {
                        continue;
                    }
                    Attributes.Name sKey = (Attributes.Name) key;
                    if (sKey.toString().contains("-Digest")) {
                        digestExist = true;
                        break;
                    }
                }

                if (!digestExist) {
                    throw new SecurityException("Found unsigned class files.");
                }

                CodeSigner[] signers = je.getCodeSigners();
                if (signers == null || signers.length == 0) {
                    throw new SecurityException("Found unsigned class files.");
                }

                if (!isSignedByTrustedSigner(signers)) {
                    throw new SecurityException("The provider is not signed by a trusted signer");
                }
            }
        }

        /**
         * Returns true at the first signer that is in the trust store and whose path validates;
         * returns false for an empty array or when none pass.
         */
        private boolean isSignedByTrustedSigner(CodeSigner[] signers) {
            for (CodeSigner signer : signers) {
                // The signer's own certificate must be in the trust store; one that a CA there
                // issued is not trusted.
                if (!checkIfCertIsTrusted((X509Certificate) signer.getSignerCertPath().getCertificates().get(0))) {
                    continue;
                }
                try {
                    CertPathValidator validator = CertPathValidator.getInstance("PKIX");
                    // Each validation gets its own copy of the shared parameters.
                    validator.validate(signer.getSignerCertPath(), (PKIXParameters) trustParams.clone());
                    return true;
                } catch (GeneralSecurityException e) {
                    // try the next signer
                }
            }
            return false;
        }

        private PKIXParameters getTrustParams() throws Exception {
            Set<TrustAnchor> anchors = new HashSet<>();
            for (X509Certificate cert : trustedCerts) {
                anchors.add(new TrustAnchor(cert, null));
            }
            PKIXParameters params = new PKIXParameters(anchors);
            // With revocation off, validation makes no CRL or OCSP lookups.
            params.setRevocationEnabled(false);
            return params;
        }

        /**
         * Returns the certificates of the first file entry that has any, or null; META-INF entries
         * are not excluded here.
         */
        private Certificate[] getJARCertificates(JarFile jarFile) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry je = entries.nextElement();
                if (je.isDirectory()) {
                    continue;
                }
                Certificate[] certs = je.getCertificates();
                if (certs != null) {
                    return certs;
                }
            }
            return null;
        }

        private boolean checkIfCertIsTrusted(X509Certificate certToCheck) {
            for (X509Certificate cert : trustedCerts) {
                if (certToCheck.equals(cert)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Reads the default trust store from the running JVM's java.home using the default
         * keystore type. PKIXParameters then exposes its trusted certificate entries as anchors.
         */
        private ArrayList<X509Certificate> getTrustedCerts() throws Exception {
            ArrayList<X509Certificate> certs = new ArrayList<>();
            // replace acts only on the literal suffix, changing its slashes to the platform
            // separator.
            String filename = System.getProperty("java.home") + "/lib/security/cacerts".replace('/', File.separatorChar);
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            String password = "changeit";
            try (FileInputStream is = new FileInputStream(filename)) {
                keystore.load(is, password.toCharArray());
            }
            PKIXParameters params = new PKIXParameters(keystore);

            for (TrustAnchor ta : params.getTrustAnchors()) {
                X509Certificate cert = ta.getTrustedCert();
                certs.add(cert);
            }
            return certs;
        }

    @Override
    public File fileAvailable(File file) throws Exception {
            // try-with-resources closes the jar even when verify throws.
            try (JarFile jar = new JarFile(file)) {
                verify(jar);
            }

            return file;
    }
}
