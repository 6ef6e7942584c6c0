/*
 * Switches CvManager on or off from one boolean: true calls start(), false calls stop(), with no
 * check of the current state, so every call reaches the manager.
 */
package app.analysis.provider;

import app.analysis.model.CvManager;
import app.people.PeopleMgr;

public class ProgressToggler {
    public CvManager progressManager;

    public ProgressToggler(CvManager cvManager, PeopleMgr peopleMgr) {
        progressManager = cvManager;
    }

    public void setRunning(boolean running) {
        if (running) {
            progressManager.start();
        } else {
            progressManager.stop();
        }
    }
}
