package com.telnelia.whitelabelblank.usecase.feedback

/**
 * Opens a mail app with a message to the taxi service.
 */
interface SendFeedbackUseCase {
	/**
	 * Returns false when the device has no mail app to take the message.
	 */
	fun send(to: String, fromEmail: String, subject: String): Boolean
}
