// Appended to simple.htm by LiveChatActivity.injectJS after each page load. The <<<...>>>
// placeholders are filled in by the app before the script is added (email and custom1 are
// always emptied). The widget setting is kept as the app passes it.
(function () {
    window.liveChat = {
        visitor: {
            name: "<<<name>>>",
            email: "<<<email>>>",
            phone: "<<<phone>>>",
            custom1: "<<<custom1>>>"
        },
        setting: "<<<setting>>>",
        ended: false
    };

    var visitor = document.getElementById("chat-visitor");
    if (visitor) {
        visitor.textContent = window.liveChat.visitor.name + " (" + window.liveChat.visitor.phone + ")";
    }
    var status = document.getElementById("chat-status");
    if (status) {
        status.textContent = "Chat started. Press back to end the chat.";
    }

    // From now on back presses run exitscript.js instead of closing the screen at once.
    if (window.Android && window.Android.jSInitted) {
        window.Android.jSInitted();
    }
})();
