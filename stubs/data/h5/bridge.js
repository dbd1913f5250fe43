// The page's side of the app's bridge (the jsbridge stand-in, BridgeWebView): a call to a handler of
// the app is a navigation to jsbridge://call/<handler>/<id>?<data>; the app answers with
// JsBridge._reply(id, data) and calls the page's handlers with JsBridge._call(name, data, id).
var JsBridge = {
  last: 0, waiting: {}, handlers: {},
  callHandler: function (name, data, callback) {
    var id = 'cb_' + (++this.last);
    if (callback) this.waiting[id] = callback;
    this._go('jsbridge://call/' + name + '/' + id + '?' + encodeURIComponent(data || ''));
  },
  registerHandler: function (name, handler) { this.handlers[name] = handler; },
  _reply: function (id, data) {
    var callback = this.waiting[id];
    delete this.waiting[id];
    if (callback) callback(data);
  },
  _call: function (name, data, id) {
    var handler = this.handlers[name], self = this;
    if (handler) handler(data, function (answer) {
      self._go('jsbridge://reply/' + id + '?' + encodeURIComponent(answer || ''));
    });
  },
  _go: function (url) {
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = url;
    document.body.appendChild(frame);
    setTimeout(function () { document.body.removeChild(frame); }, 0);
  }
};
function media(id) { return new URL('../media/' + id + '.mp3', location.href).href; }
function show(id, text) { document.getElementById(id).textContent = text; }
