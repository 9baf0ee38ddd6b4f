package com.lanlatix.driver.chat;

import com.twilio.conversations.Message;
import com.twilio.conversations.Participant;

import java.util.UUID;

/**
 * One row of the chat screen: a text or a media message, either received from the conversation
 * (message is set) or created on this device and still being sent (message is null).
 *
 * Every row gets its own tempId when created; MediaService reports upload and download results
 * under it (MediaResponse.messageId).
 */
public class MessageItem {

    /** Where a media row is: to download, downloading, received, uploading or failed. */
    public enum MediaStatus {
        DOWNLOAD,
        DOWNLOADING,
        RECEIVED,
        UPLOADING,
        FAILED_DOWNLOAD,
        FAILED_UPLOAD,
        /** Used as the mediaType of messages the app writes itself, shown as a notice. */
        AUTO_GENERATE
    }

    private final String tempId = UUID.randomUUID().toString();
    private Message message;
    private Participant participant;
    private String author;
    private String messageBody;
    private long timeStamp;
    /** False while a message created here is still being sent. */
    private boolean send;
    private String mediaType;
    private MediaStatus mediaStatus;
    private String mediaUri;
    private String fileName;

    /** A text written here (or by the app itself). */
    public MessageItem(String author, String messageBody, long timeStamp, boolean send) {
        this.author = author;
        this.messageBody = messageBody;
        this.timeStamp = timeStamp;
        this.send = send;
    }

    /** A media file picked here; mediaUri is its content URI. */
    public MessageItem(String author, String mediaType, MediaStatus mediaStatus, String mediaUri,
                       long timeStamp, boolean send) {
        this.author = author;
        this.mediaType = mediaType;
        this.mediaStatus = mediaStatus;
        this.mediaUri = mediaUri;
        this.timeStamp = timeStamp;
        this.send = send;
    }

    /** A text message of the conversation. */
    public MessageItem(Message message, Participant participant, String author, String messageBody,
                       long timeStamp, boolean send) {
        this.message = message;
        this.participant = participant;
        this.author = author;
        this.messageBody = messageBody;
        this.timeStamp = timeStamp;
        this.send = send;
    }

    /** A media message of the conversation; mediaUri is set once the file is on the device. */
    public MessageItem(Message message, Participant participant, String mediaType,
                       MediaStatus mediaStatus, String mediaUri, String author, long timeStamp,
                       boolean send) {
        this.message = message;
        this.participant = participant;
        this.mediaType = mediaType;
        this.mediaStatus = mediaStatus;
        this.mediaUri = mediaUri;
        this.author = author;
        this.timeStamp = timeStamp;
        this.send = send;
    }

    public String getTempId() {
        return tempId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Participant getParticipant() {
        return participant;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public String getMediaType() {
        return mediaType;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(MediaStatus mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
