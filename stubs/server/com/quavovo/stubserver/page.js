// Stands in for the app's back end: helpers shared by the stub server's H5 pages (/wechat/*.html).
var q = new URLSearchParams(location.search), api = '/link-event-service/';
var RECEIPT = {JOIN_MEETING: '参加', CANCEL_MEETING: '不参加'};

function $(id) {
    return document.getElementById(id);
}

// REST call on the same server; form-encoded body when data is given; done gets the JSON reply or null.
function call(method, path, data, done) {
    var x = new XMLHttpRequest();
    x.open(method, api + path);
    x.onload = function () { done(x.status == 200 ? JSON.parse(x.responseText) : null); };
    x.onerror = function () { done(null); };
    if (!data) return x.send();
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send(new URLSearchParams(data).toString());
}

function day(ms) {
    var d = new Date(ms), p = function (n) { return (n < 10 ? '0' : '') + n; };
    return d.getFullYear() + '-' + p(d.getMonth() + 1) + '-' + p(d.getDate()) + ' ' + p(d.getHours()) + ':' + p(d.getMinutes());
}

// Fills the meeting header and calls found(meeting) with meeting/get's reply.
function meeting(found) {
    call('GET', 'meeting/get/' + q.get('meetingId'), null, function (m) {
        if (!m) return $('msg').textContent = '活动不存在';
        $('meetName').textContent = m.meetName;
        $('when').textContent = day(m.startDate) + ' 至 ' + day(m.endDate) + '　' + m.meetingAddr;
        found(m);
    });
}
