// The page side of the GNB bridge: callHandler sends {handlerName, data, callbackId} to the native
// _WebViewJavascriptBridge._handleMessageFromJs; the native answer comes back through
// _handleMessageFromJava with the same id as responseId; native events arrive through
// nativeSendEvent(eventKey, messageJSON) and reach the handlers registered for that key.
if (!window.WebViewJavascriptBridge) {
    (function () {
        var callbacks = {};
        var handlers = {};
        var uniqueId = 1;

        function callHandler(handlerName, data, responseCallback) {
            if (typeof data === 'function') {
                responseCallback = data;
                data = null;
            }
            var message = { handlerName: handlerName, data: data || {} };
            if (responseCallback) {
                var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[callbackId] = responseCallback;
                message.callbackId = callbackId;
            }
            window._WebViewJavascriptBridge._handleMessageFromJs(JSON.stringify(message));
        }

        function registerHandler(eventKey, handler) {
            (handlers[eventKey] = handlers[eventKey] || []).push(handler);
        }

        function _handleMessageFromJava(messageJSON) {
            var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
            var callback = message.responseId && callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
        }

        function nativeSendEvent(eventKey, messageJSON) {
            var data = messageJSON;
            try { data = JSON.parse(messageJSON); } catch (e) {}
            (handlers[eventKey] || []).forEach(function (handler) { handler(data); });
        }

        window.WebViewJavascriptBridge = {
            callHandler: callHandler,
            registerHandler: registerHandler,
            _handleMessageFromJava: _handleMessageFromJava,
            nativeSendEvent: nativeSendEvent
        };
        var readyEvent = document.createEvent('Events');
        readyEvent.initEvent('WebViewJavascriptBridgeReady');
        readyEvent.bridge = window.WebViewJavascriptBridge;
        document.dispatchEvent(readyEvent);
    })();
}
