/*
 * Entry point of the updater: a static initializer prepares the module path, branding properties
 * and log4j file logging before main runs. main extracts the arguments meant for the launched
 * application, shows the progress window, builds an UpdaterProcessor from a fresh context and the
 * branding's initial codebase, wires in the decision phase and the window as listener, and runs it
 * with the EDI launcher.
 */
package updater;

import com.talnerix.epsi.service.Environment;
import com.talnerix.epsi.service.FileSystem;
import com.talnerix.epsi.spi.branding.BrandingProvider;
import com.talnerix.epsi.spi.branding.BrandingProviderFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import launcher.EdiLauncher;

import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

import ui.MainView;

import updater.phases.EdiUpdateDecisionPhase;

public class Main {

    private static Properties brandingProperties;
    private static String brandingJarName;
    
    static {
        //register the directory containing the updater JAR as module path
        FileSystem fs = new FileSystem();
        Environment env = new Environment(fs);
        try {
            // Registers the folder holding the running updater JAR, e.g. /opt/app for
            // /opt/app/updater.jar; any failure is printed and startup continues without setting
            // the environment.
            File containerJar = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
            env.addModulePath(containerJar);
            Environment.setEnvironment(env);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //extract the branding properties
        List<String> providers = BrandingProviderFactory.getFactory().getProviders();
        // Only the first listed provider is used; with none, an empty Properties object makes each
        // lookup that has a default return that default.
        if (providers.size() > 0) {
            BrandingProvider brandingProvider = BrandingProviderFactory.getFactory().getProvider(providers.get(0));
            CodeSource codeSource = brandingProvider.getClass().getProtectionDomain().getCodeSource();
            if (codeSource != null) {
                // Takes the file name after the last slash and drops a trailing .jar:
                // /opt/app/lib/brand-x.jar gives brand-x, while a path ending in a slash is kept
                // whole.
                String fileName = codeSource.getLocation().getFile();
                int lastIndexOfSeparator = fileName.lastIndexOf("/");
                if (lastIndexOfSeparator > -1 && lastIndexOfSeparator + 1 < fileName.length()) {
                    fileName = fileName.substring(lastIndexOfSeparator + 1);
                }
                brandingJarName = fileName.replaceAll("\\.jar$", "");
            }
            brandingProperties = brandingProvider.getProperties();
        } else {
            brandingProperties = new Properties();
        }
        // Set ahead of the log setup below, whose file path is built from Utils.getRootDir().
        Utils.setRootDirName(brandingProperties.getProperty("updater.root.dir.name", "ACMEAPP"));
        
        //load log configuration
        Properties props = new Properties();
        try (InputStream configStream = Main.class.getResourceAsStream("/log4j.properties")) {
            props.load(configStream);
        } catch(IOException e) {
            System.out.println("Failed to load log4j configuration file");
        }
        // Overrides whatever file the FILE appender names in the resource, placing updater.log in
        // the root directory; resetting first drops any earlier log4j setup.
        props.setProperty("log4j.appender.FILE.File", Utils.getRootDir().getPath() + File.separator + "updater.log");
        LogManager.resetConfiguration();
        PropertyConfigurator.configure(props);
    }
    
    /**
     * Returns the arguments between -externalArgs and -endExternalArgs, matched ignoring case and
     * without the markers: [-x, -externalArgs, a, b, -endExternalArgs, c] gives [a, b]. An
     * unclosed block runs to the end, several blocks are joined, and no marker gives an empty
     * array.
     */
    static String[] parseArgumentsForDeployedApp(String[] args) {
        boolean isEpsiArgs = false;
        List<String> epsiArgs = new ArrayList<>();
        for (String arg : args) {
            if (arg.equalsIgnoreCase("-externalArgs")) {
                isEpsiArgs = true;
            } else {
                if (isEpsiArgs && arg.equalsIgnoreCase("-endExternalArgs")) {
                    isEpsiArgs = false;
                }
                if (isEpsiArgs) {
                    epsiArgs.add(arg);
                }
            }
        }
        return epsiArgs.toArray(new String[]{});
    }
    
     public static void main(String[] args) throws Exception {
         String[] epsiArgs = parseArgumentsForDeployedApp(args);
         // Left unset when empty, so the launcher's static arguments stay null and the application
         // gets none.
         if (epsiArgs.length > 0) {
             EdiLauncher.setEpsiCommandLineArguments(epsiArgs);
         }
        MainView mainView = new MainView();
        mainView.setVisible(true);
         UpdaterProcessor processor = new UpdaterProcessor(getContext(), new URL(getBrandingProperties().getProperty("updater.initial.epsi.codebase")));
         processor.setUpdateDecisionPhase(new EdiUpdateDecisionPhase());
         processor.addUpdateEventListener(mainView);
         processor.getContext().getLogEntry().setBranding(brandingJarName);
         processor.run(new EdiLauncher());
    }

     public static Properties getBrandingProperties() {
         return brandingProperties;
     }

     private static UpdaterContext getContext() {
         UpdaterContext context = new UpdaterContext();
         context.getLogEntry().setMac(getMacAddress());
         return context;
     }

     /**
      * Returns the first interface, in enumeration order, that reports a hardware address, as
      * uppercase hex without separators (bytes 00 1A 2B 3C 4D 5E give 001A2B3C4D5E); null when
      * none qualifies or listing fails.
      */
     private static String getMacAddress() {
         try {
             Enumeration<NetworkInterface> infs = NetworkInterface.getNetworkInterfaces();
             while (infs.hasMoreElements()) {
                 NetworkInterface inf = infs.nextElement();
                 if (inf.getHardwareAddress() != null) {
                     return Hex.encodeHexString(inf.getHardwareAddress()).toUpperCase();
                 }
             }
         } catch (SocketException | IllegalArgumentException ex) {
             ex.printStackTrace();
         }
         return null;
     }
     
}
