package org.galvalor.stark.reward;

// Stand-in for the reward SDK's RewardError: the load results a reward request can end with.
public enum RewardError {
    RESULT_0K,
    UNSPECIFIED,
    REWARD_ADAPTER_NOT_FOUND,
    NULL_CONTEXT,
    NETWORK_TIMEOUT,
    LOADER_CANCEL,
    INVALID_PARAMETER,
    NETWORK_INVALID_REQUEST,
    NETWORK_NO_FILL,
    CONNECTION_ERROR,
    NETWORK_INVALID_INTERNAL_STATE
}
