/*
 * Abstract base for this app's job-queue jobs that caps how many times the queue retries a failed
 * run at Constant.JOB_LIMIT.
 */
package org.linphone.vonecall.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.rest.ApiFactory;

public abstract class BaseJob extends Job {
    private ApiFactory apiFactory = new ApiFactory();

    public BaseJob(Params params) {
        super(params);
    }

    @Override
    protected int getRetryLimit() {
        return Constant.JOB_LIMIT;
    }
}
