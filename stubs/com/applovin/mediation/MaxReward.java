/*
 * Stand-in for the AppLovin MAX SDK, written for this project (not AppLovin's code).
 * Only the members this SDK calls.
 */
package com.applovin.mediation;

/**
 * The reward a watched ad earns. The code only passes it through.
 */
public class MaxReward {
}
