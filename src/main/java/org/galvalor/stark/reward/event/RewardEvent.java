/*
 * Log record for one loader session. It requires a non-null session id and carries the placement,
 * attempt, duration and outcome fields.
 */
package org.galvalor.stark.reward.event;

import org.galvalor.stark.reward.common.Preconditions;

public final class RewardEvent extends BaseEvent {

	public long duration;
	public boolean shown;
	public boolean rewarded;
	public int resultType;
	public String placementId;
	public int attempt;

	public RewardEvent(String sessionId) {
		Preconditions.checkNotNull(sessionId, "sessionId may not be null.");
		this.sessionId = sessionId;
	}
}
