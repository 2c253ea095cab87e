// Stand-in for the vendor's scheduler UI kit: message boxes. Tests answer them through testAnswer and read what was shown in shown.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageUtil
{
    /** When set, messages are not shown: this answers them (given the message text). */
    public static ToIntFunction<String> testAnswer;
    /** The messages answered by testAnswer, in order. */
    public static final List<String> shown = new ArrayList<String>();

    public static String messageString(String pattern, Object... args)
    {
        return MessageFormat.format(pattern, args);
    }

    public static int displayMessage(Frame frame, String msg, String title, int type)
    {
        return displayMessage(frame, msg, title, type, JOptionPane.DEFAULT_OPTION);
    }

    /**
     * option -1 shows a plain message of the JOptionPane message type given as type. Otherwise
     * this is a question: option is the JOptionPane option type (0 yes/no) and type the message
     * type, and the answer is 1 for Yes/OK and 0 for any other (the callers in 019, e.g.
     * ActionSave and ActionSaveAndClose, go on when the answer is 1).
     */
    public static int displayMessage(Component frame, String msg, String title, int type, int option)
    {
        if (testAnswer != null)
        {
            shown.add(msg);
            return testAnswer.applyAsInt(msg);
        }
        if (option == JOptionPane.DEFAULT_OPTION)
        {
            JOptionPane.showMessageDialog(frame, msg, title, type);
            return JOptionPane.OK_OPTION;
        }
        int answer = JOptionPane.showConfirmDialog(frame, msg, title, option, type);
        return answer == JOptionPane.YES_OPTION ? 1 : 0;
    }

    public static int displayScrollableMessage(Component frame, String msg, String title, int type, int option)
    {
        if (testAnswer != null)
        {
            shown.add(msg);
            return testAnswer.applyAsInt(msg);
        }
        JTextArea text = new JTextArea(msg, 12, 50);
        text.setEditable(false);
        JOptionPane.showMessageDialog(frame, new JScrollPane(text), title, type);
        return JOptionPane.OK_OPTION;
    }
}
