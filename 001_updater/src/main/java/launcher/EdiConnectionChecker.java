/*
 * Waits for the started application to answer a ping, polling from a timer thread while the
 * calling thread blocks. sendPingRequest schedules the polling task and waits on this object's
 * monitor; the task stores each reply in the shared response field and calls notifyAll when done,
 * after which the caller returns that field.
 */
package launcher;

import edi.EDI;
import edi.PingResponse;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdiConnectionChecker extends JarStarter {

    private Timer timer;
    private PingResponse response;
    private final Logger logger = LoggerFactory.getLogger(EdiConnectionChecker.class);
    /**
     * Number of connect tries per request; with 0 the loop is skipped and whatever the response
     * field already holds is returned.
     */
    private final int maxAttempts;
    
    public EdiConnectionChecker(int maxAttempts) {
        super(false);
        this.maxAttempts = maxAttempts;
    }
    
    /**
     * Holding the monitor from scheduling until wait() releases it means the task's notifyAll
     * cannot run before the caller is waiting. With 3 failed attempts the wait lasts at least the
     * 2 s delay plus 3 × 2 s sleeps, 8 s, plus connect time.
     */
    public synchronized PingResponse sendPingRequest() throws IOException, InterruptedException {
        timer = new Timer("EDI-connector-timer");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EDI edi = new EDI();
                for (int i = 0; i < maxAttempts; i++) {
                    try {
                        PingResponse response = edi.connect();
                        setResponse(response);
                        if (response != null) {
                            break;
                        }
                    } catch (Exception ex) {
                        logger.error("", ex);
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ex) {
                        logger.error("", ex);
                    }
                }
                timer.cancel();
                synchronized (EdiConnectionChecker.this) {
                    EdiConnectionChecker.this.notifyAll();
                }
            }
        }, 2000);
        wait();
        return getResponse();
    }
    
    public PingResponse getResponse() {
        return response;
    }

    private void setResponse(PingResponse response) {
        this.response = response;
        if (response != null) {
            logger.debug(response.getServerVersion() + " " + response.getTextResponse());
        } else {
            logger.debug("null");
        }
        
    }
    
    
    
}
