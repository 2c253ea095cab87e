// Stand-in for the vendor's grid provider API: the base of submitted jobs, with their times and host.
package com.ralnoro.grid.provider;

import java.util.Date;
import java.util.Locale;

public abstract class AbstractJobSubmission implements JobSubmission
{
    /** When the job was submitted. */
    public abstract Date getSubmitTime(Locale locale);

    /** When it started; a Date of 0 ms while it has not. */
    public abstract Date getStartTime(Locale locale);

    /** When it ended; a Date of 0 ms while it has not. */
    public abstract Date getEndTime(Locale locale);

    /** The host it runs or ran on; null while it has none. */
    public abstract String getExecutionHost();
}
