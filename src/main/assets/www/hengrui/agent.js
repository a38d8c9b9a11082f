// The page side of the app's bridge (com.welvivik.hybrid.SimpleInjectJsMobileAgent, injected as
// window.mobileAgent): an action goes to postMessage as {"action": ..., "params": {...}}.
function post(action, params) {
    window.mobileAgent.postMessage(JSON.stringify({action: action, params: params}));
}

function query(name, url) {
    var match = new RegExp('[?&]' + name + '=([^&#]*)').exec(url || location.search);
    return match ? decodeURIComponent(match[1]) : '';
}

// url with the query parameter name set to value
function withParam(url, name, value) {
    var hash = url.indexOf('#') < 0 ? '' : url.substring(url.indexOf('#'));
    url = url.replace(hash, '').replace(new RegExp('([?&])' + name + '=[^&]*&?'), '$1').replace(/[?&]$/, '');
    return url + (url.indexOf('?') < 0 ? '?' : '&') + name + '=' + encodeURIComponent(value) + hash;
}

// a page in www/hengrui, e.g. page('submit_transfer/choice.html')
function page(path) {
    return location.href.substring(0, location.href.indexOf('/www/hengrui/') + 13) + path;
}

function text(id, value) {
    document.getElementById(id).textContent = value;
}

// The affiliation server (the host AnchoreFragment signs in on). The page's request goes through the app's bridge
// with the page's token; the app answers by calling onGlobalHttpCallbackSuccess / onGlobalHttpCallbackFailure.
var SERVER = 'http://www.truckservice.example/api/ni/tocapp/';

function request(path, params, done) {
    window.onGlobalHttpCallbackSuccess = function (callbackName, body) {
        done(JSON.parse(body).data);
    };
    window.onGlobalHttpCallbackFailure = function (callbackName, message) {
        text('message', message);
    };
    window.mobileAgent.sendRequest(SERVER + path + '?token=' + encodeURIComponent(query('token')) + params, 'POST', path, path);
}

// An add page's application for the service: each input, named as the server's field, labelled by its placeholder
// (a hidden one holds a choice). An empty one shows its message and sends nothing; once sent, the page closes and
// the list page reloads.
function submit(service) {
    var params = '&service=' + service;
    var inputs = document.getElementsByTagName('input');
    for (var i = 0; i < inputs.length; i++) {
        if (!inputs[i].value) {
            text('message', (inputs[i].type == 'hidden' ? '请选择' : '请填写') + inputs[i].placeholder);
            return;
        }
        params += '&' + inputs[i].name + '=' + encodeURIComponent(inputs[i].value);
    }
    request('affiliatedSubmit', params, function () {
        post('close', {});
    });
}

// A list page: the user's applications of the service, newest first, each its time and fields.
function records(service) {
    request('affiliatedList', '&service=' + service, function (list) {
        for (var i = 0; i < list.length; i++) {
            var values = [];
            for (var field in list[i]) values.push(list[i][field]);
            var item = document.createElement('li');
            item.textContent = values.join(' ');
            document.getElementById('records').appendChild(item);
        }
        text('message', list.length ? '' : '暂无办理记录，点右上角添加');
    });
}
