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
