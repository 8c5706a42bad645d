package com.belbetia.hlqh.response;

/**
 * Holds the unread-article count reply; no caller reads any of its fields yet.
 */
public class UnReadCountResponse {
}
