/*
 * Follows the phone call state from PhoneStateListener (0 idle, 1 ringing, 2 off-hook) and turns
 * transitions into CallEventListener events carrying a RecordInfo. The first event with a number
 * starts a caller lookup on a background thread, which continues on the UI thread. Events that
 * arrive while the lookup runs are chained onto the same task, so they are handled in arrival
 * order and after the caller info is stored. StateListener keeps the last number and state, the
 * off-hook start time and the caller info between events, and clears them when a call ends.
 */
package org.welberia.callshow.module;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

import org.welberia.callshow.model.CallerInfo;
import org.welberia.callshow.model.RecordInfo;
import org.welberia.callshow.lookup.PathResolver;

public final class CallStateMonitor extends PhoneStateListener {
    Context context;
    CallEventListener callback;
    boolean callActive;
    ResultListener stateHandler = new StateListener(this);

    public CallStateMonitor(Context context) {
        // Keeps the application context so the monitor outlives no single screen.
        this.context = context.getApplicationContext();
        this.callback = new CallRecorder(context);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The number is passed both as the call number and as the extra value stored in records.
        stateHandler.onStart(phoneNumber, state, phoneNumber);
    }

    static final class StateListener implements ResultListener {

        private String lastNumber;
        private int lastState;
        private long callStartMillis;
        private Task<Void> pendingTask;
        CallerInfo lastCallInfo;
        final CallStateMonitor outer;

        StateListener(CallStateMonitor monitor) {
            this.outer = monitor;
            this.lastState = 0;
            this.lastNumber = null;
            this.callStartMillis = 0L;
        }

        @Override
        public final void onStart(String callNumber, int callState, String incomingNumber) {
            // Only the first non-zero state that carries a number starts a caller lookup. While
            // lastNumber is set, later events go to handleState, after the lookup if it is still
            // running.
            if(0 != callState && !TextUtils.isEmpty(callNumber) && this.lastNumber == null) {
                // Setting lastNumber before the lookup sends later events to the other branches
                // until the call ends.
                this.lastNumber = callNumber;
                this.runLookup(this.lastNumber, new StateListener.StateCallback(this, callState, incomingNumber));
            } else if(this.pendingTask != null && !this.pendingTask.isCompleted()) {
                final StateListener.StateCallback next = new StateListener.StateCallback(this, callState, incomingNumber);
                // Each queued event replaces pendingTask with its own continuation, so the next
                // event chains after it. continueWith runs even if the earlier step failed.
                this.pendingTask = this.pendingTask.continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        next.run();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                // With no lookup running, the event is handled at once.
                this.handleState(callState, incomingNumber);
            }

        }

        /**
         * Worked transitions: 0→1 signals start and stop; 1→0 (never answered) reports an aborted
         * call; 1→2→0 or 0→2→0 reports a finished call with its duration. The stored state is
         * updated last, so each comparison sees the previous event.
         */
        final void handleState(int nextState, String incomingNumber) {
            // Only the first off-hook event sets the start time, so repeated off-hook events do
            // not reset the duration.
            if(nextState == 2 && this.callStartMillis <= 0L) {
                this.callStartMillis = System.currentTimeMillis();
            }

            if(this.lastState != 1 && nextState == 1 && this.outer.callback != null) {
                this.outer.callback.onRecordStart();
                this.outer.callback.onRecordStop();
            }

            RecordInfo info;
            if(1 == this.lastState && 0 == nextState) {
                if(this.outer.callback != null) {
                    info = this.buildInfo(incomingNumber);
                    this.outer.callback.onRecordAborted(info);
                }

                this.lastNumber = null;
                this.lastCallInfo = null;
                this.callStartMillis = 0L;
            }

            if(2 == this.lastState && 0 == nextState) {
                info = this.buildInfo(incomingNumber);
                info.answered = false;
                // Milliseconds are cast to int and then divided into whole seconds: 65400 ms gives
                // "65".
                info.duration = String.valueOf(((int)(System.currentTimeMillis() - this.callStartMillis)) / 1000);
                if(this.outer.callback != null) {
                    this.outer.callback.onRecordFinished(info);
                }

                this.lastNumber = null;
                this.lastCallInfo = null;
                this.callStartMillis = 0L;
            }

            this.lastState = nextState;
        }

        /**
         * known is true only when a lookup produced caller info. number is the first number seen
         * and extra the number from the current event.
         */
        private RecordInfo buildInfo(String incomingNumber) {
            RecordInfo info = new RecordInfo();
            boolean known = false;
            if(this.lastCallInfo != null) {
                known = true;
                info.tag = this.lastCallInfo.tag;
                info.location = this.lastCallInfo.location;
                info.label = this.lastCallInfo.label;
            }

            info.known = known;
            info.number = this.lastNumber;
            info.extra = incomingNumber;
            return info;
        }

        private void runLookup(String number, Callback callback) {
            // PathResolver runs on the background executor, and its result is stored on the UI
            // thread before the callback runs. makeVoid gives pendingTask a type that later events
            // can chain onto.
            this.pendingTask = Task.call(new StateListener.LookupCall(this, number), Task.BACKGROUND_EXECUTOR).continueWith(new StateListener.LookupContinuation(this, callback), Task.UI_THREAD_EXECUTOR).makeVoid();
        }

        /**
         * A second entry point for off-hook. With a number it records the start time, looks up the
         * caller and only then signals stop and finishes. Without a number it signals stop at
         * once.
         */
        @Override
        public final void onStop(String callNumber, int callState, String incomingNumber) {
            if(2 == callState) {
                if(!TextUtils.isEmpty(callNumber)) {
                    this.lastNumber = callNumber;
                    if(this.callStartMillis <= 0L) {
                        this.callStartMillis = System.currentTimeMillis();
                    }

                    this.runLookup(this.lastNumber, new StateListener.StopCallback(this, callState, incomingNumber));
                    return;
                }

                if(this.outer.callback != null) {
                    this.outer.callback.onRecordStop();
                }
            }

            this.handleStopState(callState, incomingNumber);
        }

        /**
         * Only an off-hook to idle transition ends a call here; answered is set only when caller
         * info exists.
         */
        final void handleStopState(int nextState, String incomingNumber) {
            if(2 == this.lastState && 0 == nextState) {
                boolean known = true;
                RecordInfo info = new RecordInfo();
                if(this.lastCallInfo != null) {
                    info.tag = this.lastCallInfo.tag;
                    info.location = this.lastCallInfo.location;
                    info.label = this.lastCallInfo.label;
                    info.answered = true;
                } else {
                    known = false;
                }

                info.known = known;
                info.number = this.lastNumber;
                info.extra = incomingNumber;
                info.duration = String.valueOf(((int)(System.currentTimeMillis() - this.callStartMillis)) / 1000);
                if(this.outer.callback != null) {
                    this.outer.callback.onRecordFinished(info);
                }

                this.lastNumber = null;
                this.lastCallInfo = null;
                this.callStartMillis = 0L;
            }

            this.lastState = nextState;
        }

        /**
         * Deferred off-hook step run after the lookup: it signals stop, then applies the state.
         */
        static final class StopCallback implements Callback {
            final int state;
            final StateListener outer;
            final String number;

            StopCallback(StateListener switchState, int state, String number) {
                this.outer = switchState;
                this.state = state;
                this.number = number;
            }

            @Override
            public final void run() {
                if(this.outer.outer.callback != null) {
                    this.outer.outer.callback.onRecordStop();
                }

                this.outer.handleStopState(this.state, this.number);
            }
        }

        /**
         * Deferred event that is applied to handleState once the lookup or earlier events finish.
         */
        static final class StateCallback implements Callback {
            final int state;
            final StateListener outer;
            final String number;

            StateCallback(StateListener switchState, int state, String number) {
                this.outer = switchState;
                this.state = state;
                this.number = number;
            }

            @Override
            public final void run() {
                this.outer.handleState(this.state, this.number);
            }
        }

        static final class LookupContinuation implements Continuation<Object, Object> {
            final StateListener outer;
            final Callback callback;

            LookupContinuation(StateListener switchState, Callback call) {
                this.outer = switchState;
                this.callback = call;
            }

            @Override
            public final Object then(Task<Object> task) throws Exception {
                if(task != null) {
                    // A failed lookup yields a null result, so the call is then reported as
                    // unknown.
                    this.outer.lastCallInfo = (CallerInfo)task.getResult();
                }

                if(this.callback != null) {
                    this.callback.run();
                }

                // The returned value is discarded by makeVoid.
                return Boolean.valueOf(true);
            }
        }

        static final class LookupCall implements Callable<Object> {
            final StateListener outer;
            final String number;

            LookupCall(StateListener switchState, String number) {
                this.outer = switchState;
                this.number = number;
            }

            @Override
            public final Object call() throws Exception {
                // Runs on the background executor, off the UI thread.
                CallerInfo callerInfo = PathResolver.resolve(this.number, this.outer.outer.context);
                return callerInfo;
            }
        }

    }


    /**
     * A step deferred until the caller lookup has finished on the UI thread.
     */
    interface Callback {
        void run();
    }
}
