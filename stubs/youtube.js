// Stand-in for the YouTube Data API on 127.0.0.1:5001. GET /youtube/v3/playlistItems answers with
// the items of the asked playlistId from youtube.json, at most maxResults of them, or a 404 for an
// unknown playlist; every thumbnail under /thumbnails/ is the one placeholder image thumb.png.
const fs = require('fs');
const http = require('http');
const path = require('path');

const playlists = JSON.parse(fs.readFileSync(path.join(__dirname, 'youtube.json'), 'utf8'));
const thumbnail = fs.readFileSync(path.join(__dirname, 'thumb.png'));

function send(response, status, type, body) {
  response.writeHead(status, {'Content-Type': type});
  response.end(body);
}

http.createServer((request, response) => {
  const url = new URL(request.url, 'http://localhost');
  if (url.pathname === '/youtube/v3/playlistItems') {
    const items = playlists[url.searchParams.get('playlistId')];
    if (!items) {
      send(response, 404, 'application/json', JSON.stringify({error: {code: 404,
        message: 'The playlist identified with the request\'s playlistId parameter cannot be found.',
        errors: [{reason: 'playlistNotFound'}]}}));
    } else {
      const maxResults = parseInt(url.searchParams.get('maxResults') || '5', 10);
      send(response, 200, 'application/json', JSON.stringify({items: items.slice(0, maxResults)}));
    }
  } else if (url.pathname.startsWith('/thumbnails/')) {
    send(response, 200, 'image/png', thumbnail);
  } else {
    send(response, 404, 'text/plain', 'Not Found');
  }
}).listen(5001, '127.0.0.1');
