/*
 * Uploads one local file to the session's file server as a multipart POST on a background thread
 * and reports the outcome to a Handler. doInBackground returns the server's JSON text, or null on
 * a non-200 reply or an exception. onPostExecute parses that text and fills in the FileModel's
 * link, name and attachment status. It then posts either a success message typed by media kind or
 * an error message with what 0. canelHttpPost can abort a running upload, after which no message
 * is posted.
 */
package com.caltevan.akario.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.StringUtil;

import java.io.File;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpMultiPartPostFileModel extends AsyncTask<Object, Integer, String> {
    CustomMultiPartEntityProgressListener listener;
    Integer progress = 0;
    float status = 0;

    Handler sendFileHandler;
    FileModel fileModel;
    File file;
    /**
     * Stays null until doInBackground reaches the network branch; canelHttpPost uses this to
     * decide whether there is a connection to shut down.
     */
    HttpClient httpClient = null;
    /**
     * Set by canelHttpPost. onPostExecute checks it as well as isCancelled, because a cancel
     * before the client exists never calls AsyncTask.cancel.
     */
    private boolean httpCancelled = false;
    private CustomMultiPartEntity multipartEntity;

    private String userId;
    /**
     * Holds the constructor's subType and becomes the type query parameter, while tarGetfileType
     * holds the constructor's fileType and becomes the target parameter.
     */
    private String fileType;
    private Integer companyId;
    private String tarGetfileType;

    public HttpMultiPartPostFileModel(File file, FileModel fileModel, Handler sendFileHandler, CustomMultiPartEntityProgressListener listener,
                                      String fileType, Integer companyId, String userId) {
        super();

        this.file = file;
        this.listener = listener;
        this.fileModel = fileModel;
        this.sendFileHandler = sendFileHandler;
        this.tarGetfileType = fileType;
        this.companyId = companyId;
        this.userId = userId;
    }

    public HttpMultiPartPostFileModel(File file, FileModel fileModel, Handler sendFileHandler, CustomMultiPartEntityProgressListener listener,
                                      String fileType, Integer companyId, String userId, String subType) {
        this(file, fileModel, sendFileHandler, listener, fileType, companyId, userId);
        this.fileType = subType;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Flags the upload as cancelled, tells the multipart entity to stop, and shuts down the
     * client's connection manager, which makes a blocking execute fail. Returns true when no
     * client exists yet, the result of cancel(true) after a shutdown, and false if the shutdown
     * throws.
     */
    public boolean canelHttpPost() {
        httpCancelled = true;
        if (multipartEntity != null) {
            multipartEntity.setCancel(httpCancelled);
        }
        boolean result = true;
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
                result = this.cancel(true);
            } catch (Exception e) {
                XMPPServiceController.showLog(e.getMessage());
                result = false;
            }
        }
        return result;
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            String reponseTxt = null;

            // Audio files skip the upload. A JSON reply with result 0, the file name and a random
            // link ending in .mp3 is built here, so onPostExecute takes its success path.
            if (FileTypeTable.audioMimeTypeMap.containsValue(fileModel.getMediaType())) {//mp3 Fake
                JSONObject resultObject = new JSONObject();
                resultObject.put("result", 0);
                resultObject.put("filename", file.getName());
                resultObject.put("download_link", "http://fake-url/" + UUID.randomUUID().toString() + ".mp3");
                reponseTxt = resultObject.toString();
            } else {
                try {
                    // An OutOfMemoryError from this call is only logged, and the upload still goes
                    // ahead.
                    BitmapUtils.setImageDegree(file.getPath());
                } catch (OutOfMemoryError e2) {
                    XMPPServiceController.showLog(e2.getMessage());
                }

                httpClient = MyHttpRequest.getNewHttpClient();
                HttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(getUrl(tarGetfileType, companyId, userId, fileType));
                httpPost.setHeader("Authorization", MyHttpRequest.getAuth());

                HttpParams params2 = new BasicHttpParams();
                // Connecting may take up to 5 seconds, and a socket timeout of 0 means reads wait
                // without limit.
                HttpConnectionParams.setConnectionTimeout(params2, 5000);
                HttpConnectionParams.setSoTimeout(params2, 0);
                httpPost.setParams(params2);

                multipartEntity = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, listener);
                multipartEntity.addPart("file", new FileBody(file));
                httpPost.setEntity(multipartEntity);
                // Blocks until the server replies, or until canelHttpPost shuts the connection
                // manager down, which surfaces here as an exception.
                HttpResponse response = httpClient.execute(httpPost, httpContext);
                // Any status other than 200 leaves reponseTxt null, and onPostExecute reports that
                // as the generic failure.
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    reponseTxt = EntityUtils.toString(response.getEntity());
                }
            }
            return reponseTxt;
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
            // onPostExecute sees null and posts the error once, unless the upload was cancelled.
        }
        return null;
    }

    /**
     * Builds the upload URL from the file server base plus optional query parameters, with
     * extraText sent as id. Example: base B, fileType avatar, companyId 7, extraText u1 and
     * subFileType null give B?target=avatar&companyid=7&id=u1.
     */
    protected String getUrl(String fileType, Integer companyId, String extraText, String subFileType) {
        StringBuffer urlBuffer = new StringBuffer();

        urlBuffer.append(CurrentSession.getInstanceModel().getFileServerUrl());
        String separatorWord;

        String tagetFileTypeStr = getFileTypeStr(fileType);
        // getFileTypeStr replaces a null type with TargetType.Generic, so the target parameter is
        // skipped only when StringUtil.isNull rejects the resulting string.
        boolean isFileTypeNull = StringUtil.isNull(tagetFileTypeStr);
        if (!isFileTypeNull) {
            urlBuffer.append("?target=" + tagetFileTypeStr);
        }
        if (isFileTypeNull) {
            separatorWord = "?";
        } else {
            separatorWord = "&";
        }
        if (StringUtil.notNull(companyId)) {
            urlBuffer.append(separatorWord + "companyid=" + companyId);
        }
        if (StringUtil.notNull(extraText)) {
            urlBuffer.append(separatorWord + "id=" + extraText);
        }

        if (subFileType != null) {
            urlBuffer.append(separatorWord + "type=" + subFileType.toString());
        }
        String result = urlBuffer.toString();
        return result;
    }

    protected String getFileTypeStr(String fileType) {
        return fileType == null ? TargetType.Generic.toString() : fileType.toString();
    }

    @Override
    protected void onPostExecute(String reponseTxt) {
        // A cancelled upload ends silently: the FileModel is left untouched and the handler gets
        // nothing.
        if (this.isCancelled() || httpCancelled) {
            return;
        }

        if (reponseTxt != null) {
            try {
                XMPPServiceController.showLog("Http Post Result: " + reponseTxt);

                JSONObject resultObject = CommonParse.parserResult(reponseTxt);
                // A missing or non-numeric result code throws NumberFormatException, which the
                // last catch turns into the generic error.
                Integer result = Integer.parseInt(CommonParse.getStringByJSON(resultObject, "result"));

                if (result == 0) {
                    String downloadUrl = CommonParse.getStringByJSON(resultObject, "download_link");
                    String fileName = CommonParse.getStringByJSON(resultObject, "filename");
                    // The FileModel is updated before the message is built, so the handler
                    // receives it with the link, name and status 3 already set.
                    fileModel.setDownloadUrl(downloadUrl);
                    fileModel.setFileName(fileName);
                    fileModel.setAttachmentStatus(3);

                    // map the media file type to the handler message type
                    int handlerType = FileModelController.getMediaFileType(fileModel.getFilePath());
                    // Values 2 and 3 swap and 1 stays the same; any other value passes through
                    // unchanged as the message what. Example: a media type of 2 posts a message
                    // with what 3.
                    switch (handlerType) {
                        case 1:
                            handlerType = 1;
                            break;
                        case 2:
                            handlerType = 3;
                            break;
                        case 3:
                            handlerType = 2;
                            break;
                    }
                    Message msg = sendFileHandler.obtainMessage(handlerType, fileModel);
                    sendFileHandler.sendMessage(msg);
                    // Runs after every successful upload, but it only acts when the upload carried
                    // a user id and no company id.
                    sendChangeCurrentUserImageSuccess();
                } else {
                    // Something went wrong, display an error message
                    String resultResult = CommonParse.getStringByJSON(resultObject,
                            "error");
                    // The server's error field is appended to the text that the handler receives
                    // with what 0.
                    Message msg = sendFileHandler.obtainMessage(0, "Unable to upload file: "
                            + resultResult);
                    fileModel.setAttachmentStatus(2);
                    FileModelController.setErrorMessageData(fileModel, msg);
                    sendFileHandler.sendMessage(msg);
                }
            } catch (ParseException e) {
                XMPPServiceController.printStackTrace(e);
                Message msg = sendFileHandler.obtainMessage(0,
                        "Unable to upload file: " + e.getCause());
                FileModelController.setErrorMessageData(fileModel, msg);
                fileModel.setAttachmentStatus(2);
                sendFileHandler.sendMessage(msg);
            } catch (Exception e2) {
                callUnableUploadError();
            }
        } else {
            callUnableUploadError();
        }
    }

    /**
     * Shared failure path: the what-0 message gets error data attached through
     * FileModelController, the model takes status 2, and then the handler is notified.
     */
    private void callUnableUploadError() {
        Message msg = sendFileHandler.obtainMessage(0, "Unable to upload file");
        FileModelController.setErrorMessageData(fileModel, msg);
        fileModel.setAttachmentStatus(2);
        sendFileHandler.sendMessage(msg);
    }

    private void sendChangeCurrentUserImageSuccess() {
        //Account Change Image
        if (!StringUtil.notNull(companyId) && !StringUtil.isNull(userId)) {
            JIDObject localUser = CurrentSession.getCurrentUser();
            if (localUser != null) {
                // Stamps the avatar fetch time with the current time, then saves it and the user's
                // medium avatar URL to preferences.
                localUser.setGetAvatarTimeStamp(System.currentTimeMillis());
                MyPreference myPref = MyPreference.getInstance(XMPPServiceController.getService());
                myPref.setCurrentUserLastGetAvatarTime(localUser.getGetAvatarTimeStamp());
                myPref.setUserAvatarUrl(localUser.getMediumAvatarUrl());
                // The service's current client is sent a message with what 12 only when the
                // uploaded id is the current user's own local part.
                if (userId.equals(localUser.getLocalPart())) {
                    XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null, 12, null));
                }
            }
        }
    }
}
