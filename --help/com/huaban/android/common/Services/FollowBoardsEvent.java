package com.huaban.android.common.Services;

/**
 * Carries no fields; only the type itself can carry meaning.
 */
public class FollowBoardsEvent {
}
