/*
 * Shows LCDUI alerts: an error that stays until the user closes it, and a Yes/No confirmation. The
 * confirmation's caller waits until commandAction or dismiss records the answer and puts back the
 * screen shown before. GameManager.currentDialog holds the open confirmation until it is answered.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class Dialogs implements CommandListener {
    private static final Command YES = new Command("Yes", Command.OK, 1);
    private static final Command NO = new Command("No", Command.CANCEL, 1);
    private final Displayable previous;
    private boolean answered;
    private boolean yes;

    private Dialogs(Displayable previous) {
        this.previous = previous;
    }

    public static void showError(String text) {
        Alert alert = new Alert("Error", text, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(GameMIDlet.instance).setCurrent(alert);
    }

    /**
     * Shows Yes/No over the game and blocks the calling thread until it is answered.
     */
    public static boolean confirm(String title, String text) {
        Display display = Display.getDisplay(GameMIDlet.instance);
        // The screen GameManager last showed is kept so it can be put back after the answer.
        Dialogs dialog = new Dialogs(GameManager.shown);
        Alert alert = new Alert(title, text, null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(YES);
        alert.addCommand(NO);
        alert.setCommandListener(dialog);
        GameManager.currentDialog = dialog;
        display.setCurrent(alert);
        synchronized (dialog) {
            // Checking answered under the dialog's lock covers an answer that arrives before wait
            // and any wakeup without one; an interrupt only resumes the wait.
            while (!dialog.answered) {
                try {
                    dialog.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return dialog.yes;
    }

    public void commandAction(Command command, Displayable displayable) {
        answer(command == YES);
    }

    // Closes the dialog as a No.
    public void dismiss() {
        answer(false);
    }

    synchronized void answer(boolean yes) {
        // Only the first answer counts, so a dismiss after Yes changes nothing.
        if (!answered) {
            answered = true;
            this.yes = yes;
            // A newer dialog held in currentDialog is left in place.
            if (GameManager.currentDialog == this) {
                GameManager.currentDialog = null;
            }
            Display.getDisplay(GameMIDlet.instance).setCurrent(previous);
            notifyAll();
        }
    }
}
