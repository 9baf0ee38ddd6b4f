// Appended by LiveChatActivity when back is pressed after jscript.js has run: ends the chat and
// tells the app to close the screen.
(function () {
    if (window.liveChat) {
        window.liveChat.ended = true;
    }
    var status = document.getElementById("chat-status");
    if (status) {
        status.textContent = "Chat ended.";
    }
    if (window.Android && window.Android.returnResult) {
        window.Android.returnResult();
    }
})();
