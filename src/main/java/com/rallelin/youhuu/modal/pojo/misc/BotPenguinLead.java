package com.rallelin.youhuu.modal.pojo.misc;

/**
 * Body of the chat-bot lead call.
 */
public class BotPenguinLead {
}
