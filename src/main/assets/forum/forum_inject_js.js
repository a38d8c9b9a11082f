// 注入论坛页面：appPost(action, params, callback) 经 mobileAgent.postMessage 调用 App，
// callback(error, result) 由 App 通过 window.mobileAgent[回调名] 回调
(function () {
    if (window.appPost) {
        return;
    }
    var seq = 0;
    window.appPost = function (action, params, callback) {
        var name = null;
        if (callback) {
            name = 'forumCallback' + (++seq);
            window.mobileAgent[name] = function (error, result) {
                delete window.mobileAgent[name];
                callback(error, result);
            };
        }
        window.mobileAgent.postMessage(JSON.stringify({action: action, params: params || null, callBack: name}));
    };
})();
