/*
 * Implementations are told about each change through one method that takes the new state as an
 * int.
 */
package com.brivonia.phonecall;

/**
 * Listener of one call's state (android.telecom.Call.STATE_*), registered in DefaultCallManager.
 */
public interface IDefaultCallInterface {
    void onCallStateChaned(int state);
}
